package com.pellevex.robno;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.AlarmDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.ui.IzvPrikazGresakaPumpeBoss;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.Timer;

/**
 * Builds the robno menus and runs three Swing timers: reservation alarms, sync error alarms and an
 * hourly error review.
 */
public class RobnoApp extends Application{

    Timer timerAlarm=null;
    Timer timerPetrolSoft=null;
    Timer timerAlarmProvjera=null;
    AlarmDialog alarm=null;
    AlarmDialog alarmPetrolSoft=null;

    private JComponent createExportIMport() {
        final JToolBar menu= createVerticalMeny("Export podataka");
        menu.add(createMenuItemTitleLabel("Export Import",ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_export.png"),ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),Color.white));
        menu.add(createMenuItemButton("Import podataka", "prenos.import_mpm",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Export podataka", "export.podataka_mpm",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Import uplata", "prenos.import_mpm_uplate",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Kontrola podataka", "izv.kontrola_exporta",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Pregled exporta i importa", "prenos.prenos_export",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuItemButton("Artikli/Veza sa importom", "unos.nomen_veza",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_export.png"),ImageCache.getIcon("osnova/btn_export_aktivan.png"),"Export Import",menu);
    }
    /**
     * Items appear in the order they are added, and each action key chooses the form that opens.
     */
    private JComponent createPrenosPrijemMenu() {
        JToolBar menu= createVerticalMeny("Prenos i prijem podataka");
        menu.add(createMenuItemTitleLabel("Prenos i prijem podataka",ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_prenos.png"),ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),Color.white));
        if(Opcije.prenos){
            menu.add(createMenuItemButton("Prenos podataka", "prenos.prenos_podataka",ImageCache.getIcon("osnova/prenos_podataka_bg.gif"), ImageCache.getIcon("osnova/prenos_podataka_aktivna.gif")));
            menu.add(createMenuItemButton("Prijem podataka", "prenos.prijem_podataka",ImageCache.getIcon("osnova/prijem_podataka_bg.gif"), ImageCache.getIcon("osnova/prijem_podataka_aktivna.gif")));
            if(Opcije.lprenos.equalsIgnoreCase("PRENOS")) {
                    menu.add(createMenuItemButton("Prenos artikala", "prenos.prenos_artikala",ImageCache.getIcon("osnova/prenos_podataka_artikli_bg.gif"), ImageCache.getIcon("osnova/prenos_podataka_artikli_aktivna.gif")));
            }
            if (Opcije.lprijem.equalsIgnoreCase("PRIJEM")) {
                menu.add(createMenuItemButton("Prijem artikala", "prenos.prijem_artikala",ImageCache.getIcon("osnova/prijem_artikala_bg.gif"), ImageCache.getIcon("osnova/prijem_artikala_aktivna.gif")));
            }
            // Customer calculation transfer appears only when the program is started and the city
            // add-on applies.
            if (Procedure.programPokrenut && Dodatak.city()) {
                menu.add(createMenuItemButton("Prenos obračuna", "prenos.prenos_kupacobracuna",ImageCache.getIcon("osnova/prijem_artikala_bg.gif"), ImageCache.getIcon("osnova/prijem_artikala_aktivna.gif")));
                menu.add(createMenuItemButton("Prijem obračuna", "prenos.prijem_kupacobracuna",ImageCache.getIcon("osnova/prijem_artikala_bg.gif"), ImageCache.getIcon("osnova/prijem_artikala_aktivna.gif")));                                           
            }
            menu.add(createMenuItemButton("Pregled prenosa i prijema", "registar.prenos_prijem_pregled",ImageCache.getIcon("osnova/pregled_prijem_prenos_bg.gif"), ImageCache.getIcon("osnova/pregled_prijem_prenos_aktivna.gif")));
            menu.add(createMenuItemButton("Prenos podataka za knjigovodstvo ZBIRNO", "prenos.prenos_knjigovodstvo_txt",ImageCache.getIcon("osnova/prenos_podataka_bg.gif"), ImageCache.getIcon("osnova/prenos_podataka_aktivna.gif")));
            menu.add(createMenuItemButton("Prijem podataka za knjigovodstvo ZBIRNO", "prenos.prijem_knjigovodstvo_txt",ImageCache.getIcon("osnova/prenos_podataka_bg.gif"), ImageCache.getIcon("osnova/prenos_podataka_aktivna.gif")));
        }
        // These items depend only on the program being started and their own options, not on
        // Opcije.prenos.
        if ((Procedure.programPokrenut)) {
            if (Opcija.ukljuceno(Opcija.ICM)){
                menu.add(createMenuItemButton("Export podataka ICM", "export.podataka_u_xls",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                menu.add(createMenuItemButton("Export podataka Ap.Sarajevo", "export.podataka_u_xls_ap_sarajevo",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                menu.add(createMenuItemButton("Export podataka ESENSA", "export.podataka_esensa",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                menu.add(createMenuItemButton("Export podataka Pliva", "export.podataka_icm_pliva",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                menu.add(createMenuItemButton("Export podataka Galenika", "export.podataka_icm_galenika",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                menu.add(createMenuItemButton("Export JUAS šifra", "stampa.juassifra",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));                
            }
            if (Dodatak.city()) {
                menu.add(createMenuItemButton("Export podataka", "export.podataka_u_xls_mediagroup",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
            if (Dodatak.metal_komerc()) {
                menu.add(createMenuItemButton("Export txt podataka", "export.podataka_u_txt",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
            // The company option text, trimmed and compared without case, picks the direction.
            // PRENOS adds the sending item and PRIJEM the receiving one, so at most one of the two
            // appears.
            if (Dodatak.semberija_apoteka() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).trim().equalsIgnoreCase("PRENOS")) {
                menu.add(createMenuItemButton("Nabavne cijene narudžbe", "prenos.nabcijenanarudzbe",ImageCache.getIcon("osnova/prenos_podataka_artikli_bg.gif"), ImageCache.getIcon("osnova/prenos_podataka_artikli_aktivna.gif")));
            }
            if (Dodatak.semberija_apoteka() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).trim().equalsIgnoreCase("PRIJEM")) {
                menu.add(createMenuItemButton("Nabavne cijene narudžbe", "prijem.nabcijenanarudzbe",ImageCache.getIcon("osnova/prijem_artikala_bg.gif"), ImageCache.getIcon("osnova/prijem_artikala_aktivna.gif")));
            }
            if (Dodatak.profi_nova()) {
                menu.add(createMenuItemButton("Prijem podataka", "prijem.petcom",ImageCache.getIcon("osnova/prijem_artikala_bg.gif"), ImageCache.getIcon("osnova/prijem_artikala_aktivna.gif")));
            }
        }
        if (Opcija.ukljuceno(Opcija.ZOO_LEK)){
        	menu.add(createMenuItemButton("Prenos cenovnik", "prenos.prenos_cenovnik",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            menu.add(createMenuItemButton("Prijem cenovnik", "prenos.prijem_cenovnik",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        if (Opcija.ukljuceno(Opcija.PUMPA_BOSS)) {
            menu.add(createMenuItemButton("Prijem regres kupaca","prenos.prijem_regreskupaca",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));            
        }
        //provjerava da li je ukljucen web shop
        if (Procedure.programPokrenut) {
            // The value is read before the on check. The mobile transfer item appears only for
            // values 1, 2 or 3, while the site items need only the option to be on.
            int sajt_iznos = Opcija.vrednostInt(Opcija.WEB_SHOP);
            if (Opcija.ukljuceno(Opcija.WEB_SHOP)) {
                if(sajt_iznos==1 || sajt_iznos==2 || sajt_iznos==3) {
                    menu.add(createMenuItemButton("Prenos na mobilne uređaje", "servis.prenos_sajt_mobilni",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                }                
                menu.add(createMenuItemButton("Prenos na sajt","servis.prenos_sajt",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
                menu.add(createMenuItemButton("Prijem sa sajta","servis.prijem_sajt",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
            }
        }
        if (Opcija.ukljuceno(Opcija.BUTIK)) {
            menu.add(createMenuItemButton("Prijem ulaza", "servis.prijem_butik",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_prenos.png"),ImageCache.getIcon("osnova/btn_prenos_aktivan.png"),"Prenos i prijem podataka",menu);        
    }   
    private JComponent createHelpMenu() {
        final JToolBar menu=createVerticalMeny("Pomoć");
        menu.add(createMenuItemTitleLabel("Pomoć",ImageCache.getIcon("osnova/meni_zaglavlje_ikonica_pomoc.png"),ImageCache.getIcon("osnova/meni_zaglavlje_bg.gif"),Color.white));
        
        menu.add(createMenuButtonItemHelpFile("Uvod", "com/pellevex/help/", "1_pellevex_uvod", "pdf", ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        menu.add(createMenuButtonItemHelpFile("Robno knjigovodstvo", "com/pellevex/help/robno/", "2_Robno_knjigovodstvo", "pdf",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        // The production manual is listed only when the program is started, MINI_ROBNO is off and
        // the production option is set.
        if (Procedure.programPokrenut && (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) && Procedure.programPokrenut && Opcije.proizvod) {
            menu.add(createMenuButtonItemHelpFile("Proizvodnja", "com/pellevex/help/robno/", "2_Robno_proizvodnja", "pdf",ImageCache.getIcon("osnova/meni_stavka_bg.gif"), ImageCache.getIcon("osnova/meni_stavka_aktivna.gif")));
        }
        return createMenuBarButton(ImageCache.getIcon("osnova/btn_pomoc.png"),ImageCache.getIcon("osnova/btn_pomoc_aktivan.png"),"Pomoć",menu);
    }

    /**
     * The toolbar is vertical, fixed in place, borderless and transparent, so the window
     * background shows through.
     */
    protected JToolBar createToolBar() {
        JToolBar toolBar=new JToolBar("Osnovni alati");
        toolBar.setFloatable(false);
        toolBar.setVisible(true);
        toolBar.setBorderPainted(false);
        toolBar.setOrientation(JToolBar.VERTICAL);
        toolBar.setOpaque(false);
        return toolBar;
    }

    protected JPanel createStatusBar() {
        return new JPanel();
    }

    /**
     * Nothing is released on quit. The timers started here are not stopped by this method.
     */
    public void aboutToQuit() {
    }

    // first check after 3 seconds, then once an hour
    protected void runProvjere(){
        // One report form is built once and run again on every tick.
        final IzvPrikazGresakaPumpeBoss form = new IzvPrikazGresakaPumpeBoss(this);
        timerAlarmProvjera = new Timer(3000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pregledGreske(form);
            }
        });
        timerAlarmProvjera.start();
        // The constructor's 3000 ms stays the initial delay. setDelay after start only changes the
        // spacing of the following ticks.
        timerAlarmProvjera.setDelay(3600000);
    }
    protected void runAlarm(){
        // When timerAlarm is set, alarm was assigned just before it, so closing it here is reached
        // only with a dialog. Stopping first keeps repeated calls from leaving two timers firing
        // on one dialog.
        if(timerAlarm!=null){
            timerAlarm.stop();
            alarm.close();
        }        
        alarm= new AlarmDialog(this,"Postoje rezervacije za knjiženje!",(Dodatak.trend() ? "izv.rez_knjiženje_web": "izv.rez_knjiženje"));
        ArrayList<Object> params= new ArrayList<Object>();
        params.add(new Integer(Procedure.sifra_preduzeca));
        params.add(new Integer(Procedure.sifra_korisnika));
        // Both periods come back in milliseconds. Alarm fields 0 h 5 min 30 s give 5*60000 +
        // 30*1000 = 330000; check fields 1 day 2 h 0 min give 86400000 + 7200000 = 93600000. Only
        // the alarm period is read as int, because the Timer delay is an int.
        CursorTableModel ctm=DataCollector.vratiKursorZa("SELECT ((ALARM_SATI*60*60*1000)+(ALARM_MINUTE*60*1000)+(ALARM_SEKUNDE*1000)) PERIOD_ALARMA, ((PERIOD_DANI*24*60*60*1000)+(PERIOD_SATI*60*60*1000)+(PERIOD_MINUTE*60*1000)) PERIOD_PROVJERE FROM alarm WHERE SIFRAP=? AND VRSTA='REZERVACIJE' AND SIFKOR=?;",params, false);
        int periodAlarma=(!ctm.isEmpty() ? ctm.getIntAtCol("PERIOD_ALARMA"):0);
        long periodProvjere=(!ctm.isEmpty() ? ctm.getLongAtCol("PERIOD_PROVJERE"):0);
        // A missing row or either period at zero means no timer is started. The dialog above is
        // still created and kept in the alarm field.
        if(periodAlarma==0 || periodProvjere==0)
            return;
        // The anonymous listener can only capture a final local, so the period is copied here.
        final long aPeriodProvjere=periodProvjere;
        ActionListener alarmAction=new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                alarmAction(alarm, aPeriodProvjere);
            }
        };
        // The first check runs after 3 seconds, and every later one after periodAlarma
        // milliseconds.
        timerAlarm = new Timer(3000, alarmAction);
        timerAlarm.start();
        timerAlarm.setDelay(periodAlarma);        
    }
    protected void runPetrolsoft(){
        // alarmPetrolSoft is assigned before any timer is created, so it is set whenever
        // timerPetrolSoft is.
        if(timerPetrolSoft!=null){
            timerPetrolSoft.stop();
            alarmPetrolSoft.close();
        }
        ArrayList<Object> params= new ArrayList<Object>();
        params.add(new Integer(Procedure.sifra_preduzeca));
        params.add(new Integer(Procedure.sifra_korisnika));
        CursorTableModel ctm=DataCollector.vratiKursorZa("SELECT ((ALARM_SATI*60*60*1000)+(ALARM_MINUTE*60*1000)+(ALARM_SEKUNDE*1000)) PERIOD_ALARMA, ((PERIOD_DANI*24*60*60*1000)+(PERIOD_SATI*60*60*1000)+(PERIOD_MINUTE*60*1000)) PERIOD_PROVJERE , PERIOD_DANI FROM alarm WHERE SIFRAP=? AND VRSTA='LOGOVI-PETROLSOFT' AND SIFKOR=?;",params, false);
        int periodAlarma=(!ctm.isEmpty() ? ctm.getIntAtCol("PERIOD_ALARMA"):0);
        long periodProvjere=(!ctm.isEmpty() ? ctm.getLongAtCol("PERIOD_PROVJERE"):0);
        int periodDani=(!ctm.isEmpty() ? ctm.getIntAtCol("PERIOD_DANI"):0);
        // The date range is fixed once, here. Later ticks reuse the same range, ending at the
        // moment this method ran. With no row, periodDani is 0 and both dates are equal.
        Date datumDo=new Date();
        Date datumOd=Util.dateAddDays(datumDo, -(periodDani));
        ArrayList<Object> paramsVrijednosti= new ArrayList<Object>();
        paramsVrijednosti.add(datumOd);
        paramsVrijednosti.add(datumDo);
        // The dialog is built before the zero check, so it exists even when no timer runs.
        alarmPetrolSoft=new AlarmDialog(this,"Postoje greške u sinhronizaciji!","servis.pregled_gresaka",paramsVrijednosti,false ,false,false);
        if(periodAlarma==0 || periodProvjere==0)
            return;
        final long aPeriodProvjere=periodProvjere;
        ActionListener alarmAction=new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                petrolsoftAction(alarmPetrolSoft, aPeriodProvjere);
            }
        };
        timerPetrolSoft = new Timer(3000, alarmAction);
        timerPetrolSoft.start();
        timerPetrolSoft.setDelay(periodAlarma);        
    }
    void pregledGreske(IzvPrikazGresakaPumpeBoss aFrame) {
        aFrame.execute();
    }
    /**
     * Swing Timer actions run on the event dispatch thread, so reading desktop frames and
     * disposing them here is done on the UI thread.
     */
    void alarmAction(AlarmDialog alarm,Long aPeriodProvjere){
        JInternalFrame[] frames=this.getDesktop().getAllFrames();
        boolean otvorenoKnjizenjeRezervacija=false;
        for(int i=0;i<frames.length;i++){
            // Titles are matched exactly and case-sensitively, and frames without a title are
            // skipped. Setting the index to the length stops the loop at the first match.
            if(frames[i].getTitle()!=null && frames[i].getTitle().equals("Knjiženje rezervacija")){
                otvorenoKnjizenjeRezervacija=true;
                i=frames.length;
            }
        }
        // This only acts while the reservation posting window is open. It disposes at most one
        // frame of each of the two titles.
        if(Dodatak.bp_petric() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("donesi") && otvorenoKnjizenjeRezervacija){
            for(int z=0;z<frames.length;z++){
                if(frames[z].getTitle()!=null && frames[z].getTitle().equals("Fiskalna Kasa")){
                    SystemOut.println("Fiskalna Kasa");
                    frames[z].dispose();
                    z=frames.length;
                }
            }
            for(int y=0;y<frames.length;y++){
                if(frames[y].getTitle()!=null && frames[y].getTitle().equals("Prijava za kasu")){
                    SystemOut.println("Fiskalna Kasa");
                    frames[y].dispose();
                    y=frames.length;
                }
            }
        }
        // While reservations are being posted, no query runs and the dialog is left as it is.
        if (!otvorenoKnjizenjeRezervacija){
            ArrayList<Object> params= new ArrayList<Object>();
            params.add(new Integer(Procedure.sifra_preduzeca));
            // This is the check period in milliseconds. The query keeps reservations whose DATUM_U
            // falls within that span before now, so 93600000 means the last 26 hours.
            params.add(aPeriodProvjere);
            CursorTableModel ctm=DataCollector.vratiKursorZa("SELECT DISTINCT SKLAID FROM predrac P LEFT OUTER JOIN komt as K on K.ID=P.KOMTID INNER JOIN predracs PS ON P.ID=PS.PREDRACID INNER JOIN skla S ON P.SKLAID=S.ID WHERE S.SIFRAP=? AND P.VRPROM = 'RZ' "+(Dodatak.trend() ? " AND PS.SIFKOR=12 " : "")+(Dodatak.msprom() ? " AND K.PUTNIK=2 ":"")+"AND ((UNIX_TIMESTAMP(PS.DATUM_U)*1000)>=(UNIX_TIMESTAMP(NOW())*1000)-?)",params, false);
            // The dialog opens when at least one warehouse has such a reservation, and is closed
            // otherwise.
            if(!ctm.isEmpty()){
                alarm.execute();
            }else
                alarm.close();
        }
    }
}
