package com.pellevex.basetools.commands;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.ui.SystemOut;

import java.util.ArrayList;
import java.util.Map;

import javax.swing.table.TableModel;

public class PokreniReport {

    /**
     * Papira report, puni ga podacima, i prikazuje JasperViewer ekran
     * @param aReportDesign naziv izvestaja (pogledati bin/jasper folder)
     * @param aData podaci za izvestaj
     * @param aParams parametri za izvestaja (ako nisu potrebni, poslati null)
     */
    public PokreniReport(String aReportDesign,TableModel aData,Map<String,Object>aParams, Application application) {
    	SystemOut.println("PokreniReport*********");
        // The progress bar is already on screen once this constructor returns. The fields left out
        // here default to viewer output with both toolbar buttons.
        PuniPrikaziReport ppr = new PuniPrikaziReport(aReportDesign,aData,aParams, application);
            new PuniReport(ppr);
    }
    /**
     * Papira report, puni ga podacima, i prikazuje JasperViewer ekran
     * @param aReportDesign naziv izvestaja (pogledati bin/jasper folder)
     * @param aData podaci za izvestaj
     * @param aParams parametri za izvestaja (ako nisu potrebni, poslati null)
     */
    public PokreniReport(String aReportDesign,TableModel aData,Map<String,Object>aParams, boolean withPrint, boolean withSave, Application application) {
    	SystemOut.println("PokreniReport*********");
        // naStampac stays false, so the viewer always opens. withPrint or withSave set to false
        // hides that toolbar button.
        PuniPrikaziReport ppr = new PuniPrikaziReport(aReportDesign,aData,aParams,withPrint,withSave
        		,application);
            new PuniReport(ppr);
    }
    /**
     * Papira report, puni ga podacima, i bilo da ih prikazuje JasperViewer ekran ili odma salje na stampac
     * @param aReportDesign naziv izvestaja (pogledati bin/jasper folder)
     * @param aData podaci za izvestaj
     * @param aParams parametri za izvestaja (ako nisu potrebni, poslati null)
     * @param aNaStampac  treba li da se stampa
     * @param aStampacOpciono true - prikazuje dijalog za izbor opcija stampe
     * 						  false - stampa bez pitanja za opcije
     */
    public PokreniReport(String aReportDesign,TableModel aData,Map<String,Object>aParams, Application application, boolean aNaStampac, boolean aStampacOpciono) {
    	SystemOut.println("PokreniReport*********");
        PuniPrikaziReport ppr = new PuniPrikaziReport(aReportDesign,aData,aParams,application, aNaStampac, aStampacOpciono);
        new PuniReport(ppr);
    }
    /**
     * selektuje pa onda
     * Papira report, puni ga podacima, i bilo da ih prikazuje JasperViewer ekran ili odma salje na stampac
     * @param aReportDesign naziv izvestaja (pogledati bin/jasper folder)
     * @param aSql selektujesql
     * @param aParams parametri za aSql
     * @param aParamsMap parametri za izvestaja (ako nisu potrebni, poslati null)
     * @param aNaStampac  treba li da se stampa
     * @param aStampacOpciono true - prikazuje dijalog za izbor opcija stampe
     * 						  false - stampa bez pitanja za opcije
     */
    public PokreniReport(String aReportDesign,String aSql,ArrayList<Object> aParams,Map<String,Object>aParamsMap, Application application, boolean aNaStampac, boolean aStampacOpciono) {
        // There is no TableModel here. The rows come from running aSql with aParams, so the report
        // goes to SelektujReport instead of PuniReport. aParams binds the query, and aParamsMap
        // holds the report's parameters.
        PuniPrikaziReport ppr = new PuniPrikaziReport(aReportDesign,aSql,aParams,aParamsMap,application,aNaStampac, aStampacOpciono);
        new SelektujReport(ppr);
    }

    /**
     * Papira report, puni ga podacima, i bilo da ih prikazuje JasperViewer ekran, odma salje na stampac ili snima u fajl
     * @param aReportDesign naziv izvestaja (pogledati bin/jasper folder)
     * @param aData podaci za izvestaj
     * @param aParams parametri za izvestaja (ako nisu potrebni, poslati null)
     * @param aNaStampac  treba li da se stampa
     * @param aStampacOpciono true - prikazuje dijalog za izbor opcija stampe
     *                        false - stampa bez pitanja za opcije
     * @param aFile ime PDF fajla u koji se snima izvestaj
     */
    public PokreniReport(String aReportDesign,TableModel aData,Map<String,Object>aParams, Application application, boolean aNaStampac, boolean aStampacOpciono, String aFile) {
    	SystemOut.println("PokreniReport*********");
        // A non-null aFile wins over aNaStampac. The report is only written to that PDF and is
        // neither printed nor shown.
        PuniPrikaziReport ppr = new PuniPrikaziReport(aReportDesign,aData,aParams,application, aNaStampac, aStampacOpciono, aFile);
        new PuniReport(ppr);
    }

    /**
     * Papira report, puni ga podacima, i bilo da ih prikazuje JasperViewer ekran ili odma salje na stampac
     * @param aReportDesign naziv izvestaja (pogledati bin/jasper folder)
     * @param aData podaci za izvestaj
     * @param aParams parametri za izvestaja (ako nisu potrebni, poslati null)
     * @param aNaStampac  treba li da se stampa
     * @param aStampacOpciono true - prikazuje dijalog za izbor opcija stampe
     * 						  false - stampa bez pitanja za opcije
     * @param aBrojKopija napravi kopije na stampacu
     */
    public PokreniReport(String aReportDesign,TableModel aData,Map<String,Object>aParams, Application application, boolean aNaStampac, boolean aStampacOpciono, int aBrojKopija) {
    	SystemOut.println("PokreniReport*********");
        // With no printer name, each copy is a separate print job. With aStampacOpciono true the
        // dialog appears once per copy, and 0 prints nothing.
        PuniPrikaziReport ppr = new PuniPrikaziReport(aReportDesign,aData,aParams,application, aNaStampac, aStampacOpciono, aBrojKopija);
        new PuniReport(ppr);
    }

    /**
     * Papira report, puni ga podacima i salje na stampac
     * @param aReportDesign naziv izvestaja (pogledati bin/jasper folder)
     * @param aData podaci za izvestaj
     * @param aParams parametri za izvestaja (ako nisu potrebni, poslati null)
     * @param aBrojKopija napravi kopije na stampacu
     * @param aNazivStampaca naziv stampaca
     */
    public PokreniReport(String aReportDesign,TableModel aData,Map<String,Object>aParams, Application application, int aBrojKopija, String aNazivStampaca) {
    	SystemOut.println("PokreniReport*********");
        // This always prints and never opens the viewer or a dialog. A null or empty
        // aNazivStampaca falls back to the default printer path, with aBrojKopija separate jobs.
        PuniPrikaziReport ppr = new PuniPrikaziReport(aReportDesign,aData,aParams,application,aBrojKopija,aNazivStampaca);
        new PuniReport(ppr);
    }

    /**
     * Stampa report na odredjeni stampac u jednoj kopiji, puni ga podacima i salje na stampac
     * @param aReportDesign naziv izvestaja (pogledati bin/jasper folder)
     * @param aData podaci za izvestaj
     * @param aParams parametri za izvestaja (ako nisu potrebni, poslati null)
     * @param aNazivStampaca naziv stampaca
     */
    public PokreniReport(String aReportDesign,TableModel aData,Map<String,Object>aParams, Application application, String aNazivStampaca) {
    	SystemOut.println("PokreniReport*********");
        // Same as the previous constructor with exactly one copy.
        PuniPrikaziReport ppr = new PuniPrikaziReport(aReportDesign,aData,aParams,application,1,aNazivStampaca);
        new PuniReport(ppr);
    }
}
