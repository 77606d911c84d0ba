package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.util.ArrayList;

public class PrometKasaApotekaFisk extends PrometFrame
{
    private int sklaid=0;
    private int prometid=0;
    private int komtid=0;
    private double saldo=0.0D;
    private double ukSaldo=0.0D;

    // <editor-fold defaultstate="collapsed" desc="--> Deklariranje komponenti">
    private javax.swing.JTextField txtSifrasVrsta;
    private javax.swing.JTextField txtG_r;
    private javax.swing.JTextField txtBrojDokumenta;
    private javax.swing.JTextField txtKasa_sat;
    private javax.swing.JTextField txtKasa_min;
    private javax.swing.JTextField txtSifrak;
    private javax.swing.JTextField txtRbr;
    private javax.swing.JTextField txtBar;
    private javax.swing.JTextField txtRabat;
    private javax.swing.JTextField txtSaldoIznos;
    private JLabelShadow txtSaldo1;
    // </editor-fold>

    private int dok=0;
    protected int sifras=0;
    protected String vrsta_skla="";
    protected String g_r="";
    protected int rbr=0;
    protected String TABELA = "promet";

    public void stampaPos(boolean sDugmeta)
    {
        SystemOut.println("--------stampaPos*****-->>>>");
        double fiskGotovina=0D,fiskVirman=0D,fiskCek=0D,fiskKartica=0D, kusur=0D;
        int brojRacuna=dok;
        int brojRacunaFisk=1;
        double saldoIznos = NumberUtil.strToDoubleDef(txtSaldoIznos.getText().trim(), 0);
        double saldoIznosRab = NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0);
        // Client data is required for every type except "M". A missing komt row yields empty
        // values and stops at the JIB check. The JIB must be exactly 13 characters.
        if (!"M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()))
        {
            //<editor-fold defaultstate="collapsed" desc="--> Provjera na komitentu">
            dodajUslov("ID",komtid);
            CursorTableModel c_komt = readTab("komt");
            String komtJib = !c_komt.isEmpty()?c_komt.getStringAtCol("IDENTBROJ"):"";
            int komtMesto = !c_komt.isEmpty()?c_komt.getIntAtCol("MESTO"):0;
            String komtAdresa = !c_komt.isEmpty()?c_komt.getStringAtCol("ADRESA"):"";
            if (komtJib.length()!=13)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            }
            if (komtMesto==0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite mjesto komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            }
            if (komtAdresa.length()==0)
            {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite adresu komitenta.");
                SwingUtil.setFocusTo(txtSifrak, true);
                return;
            }
            //</editor-fold>
        }
        // Without a loaded record, any previous saldo is ignored, so only the entered amount and
        // rebate count.
        if (!slogPronadjen) {ukSaldo=0;}
        // A total of exactly zero prints nothing, opens no dialog and leaves the focus where it
        // is.
        if (ukSaldo+saldoIznos+saldoIznosRab==0) return;
        // A positive total asks how it is paid. A negative total asks which document it refers to,
        // and that choice replaces the default fiscal number 1.
        if ((ukSaldo+saldoIznos+saldoIznosRab)>0)
        {
            // The last argument reads the vrsta_skla field, while the other "M" checks read the
            // text field.
            IzborPlacanjaDialog id = new IzborPlacanjaDialog(application.getMainFrame(),NumberUtil.round(NumberUtil.strToDoubleDef(txtSaldoIznos.getText().trim(), 0)+saldoIznosRab,2),NumberUtil.round(NumberUtil.strToDoubleDef(txtSaldo1.getText().trim(), 0)+saldoIznosRab,2),NumberUtil.round(NumberUtil.strToDoubleDef(txtSaldoIznos.getText().trim(), 0)-NumberUtil.strToDoubleDef(txtSaldo1.getText().trim(), 0),2),vrsta_skla.equalsIgnoreCase("M"));
            if (!id.execute()) return;

            fiskGotovina = id.izabraniIznosi(1);
            fiskVirman = id.izabraniIznosi(2);
            fiskCek = id.izabraniIznosi(3);
            fiskKartica = id.izabraniIznosi(4);
            kusur = id.izabraniIznosi(5);
        }
        else
        {
            brojRacunaFisk=1;
            IzborDokumentaDialog id = new IzborDokumentaDialog(application.getMainFrame(),NumberUtil.strToDoubleDef(txtSaldo1.getText().trim(), 0));
            if (!id.execute()) return;

            brojRacunaFisk = id.izabraniDokument();
            fiskGotovina = id.izabraniIznosi(1);
            fiskVirman = id.izabraniIznosi(2);
            fiskCek = id.izabraniIznosi(3);
            fiskKartica = id.izabraniIznosi(4);
        }


        // <editor-fold defaultstate="collapsed" desc="--> Uslovi">
        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",sifras);
        // </editor-fold>

        CursorTableModel rs=readTab("skla");
        boolean result= !rs.isEmpty();

        // sklaid stays 0 when no skla row matches the firm and sifras.
        sklaid = (result) ? rs.getIntAtCol("ID"): 0;

        // Sumiranje artikala
        boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);
        // With article summing on, rows are grouped per article and quantities and amounts are
        // summed. For "M" the unit price is derived from the sums. For example, lines with KOL 2
        // and 3, IZNMALD 10 and 15 and no rebate give MALCEN 25/5 = 5.00.
        String select = sumiraj_artikle ?
                        "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()) ? "SUM(PS.KOL)KOL," + (!Opcije.rabat_cena ? "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),2)MALCEN," : "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN,")+"SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB" 
                                                                                                     : "SUM(PS.KOL)KOL," + (!Opcije.rabat_cena ? "ROUND(IF(PS.IZNOSRAB<>0,(PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,PS.MALCEN),2)MALCEN," : "ROUND(PS.MALCEN,2)MALCEN,")+"SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB"
                            : "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()) ? "PS.KOL,ROUND(IF(PS.IZNOSRAB<>0,(PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,PS.MALCEN),2)MALCEN,PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB"
                                                                                                    : "PS.KOL,PS.MALCEN,PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB";
        // Grouping by N.SIFRA goes with the aggregated select above. Without summing, items keep
        // their entry order by RBR.
        String order_group = sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR ";

        ArrayList<Object> params = new ArrayList<Object>();
        // This single-element list carries prometid as the only "?" parameter. It is reused for
        // the query, passed to naStampacFisk, and used again as the ID for the KARTICA updates.
        params.add(new Integer(prometid));
        String sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,"
        + select + ","
        + "P.VALUTA,"
        + "PS.RABVEL, (ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB,POR.SIFRA  SIFPOR,"
        + "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,"
        + "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID"
        + ",K.PDVBROJ,K.MATICNI,K.OPIS1"
        + ",((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK"
        + ",(ME.NAZIV)MESTO,P.OPIS, "
        + "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,P.BRFISK,PS.NOMENID ID FROM promet as P "
        + " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID"
        + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
        + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
        + " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
        + " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
        + " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.sifra "
        + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
        + " where P.ID = ? "
        + order_group;

        CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
        if (data.getRowCount()>0)
        {
            // If the printer cannot be reached, the saldo is cleared and the frame closes without
            // writing nacin_placanja.
            if (!Procedure.naStampacFisk(saldoIznos+saldoIznosRab,data, brojRacuna, brojRacunaFisk, fiskGotovina, fiskVirman, fiskCek, fiskKartica, sifras, params, "M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()),sklaid))
            {
                SwingUtil.prikaziObavjestenje(this,"Nemate vezu sa fiskalnim \u0161tampa\u010dem.");
                ukSaldo = 0;
                txtSaldoIznos.setText("0.0");
                dispose();
                return;
            }

            String TABELA = "promet";
            //<editor-fold defaultstate="collapsed" desc="--> Promjena nacina placanja">
            if (fiskCek>0) IzmjenaPoljaZaDokument.izmjeniPolje("Č", TABELA, "KARTICA", " where ID=? ", params);
            if (fiskKartica>0) IzmjenaPoljaZaDokument.izmjeniPolje("K", TABELA, "KARTICA", " where ID=? ", params);
        //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="--> Upisivanje na tabelu nacin_placanja GOTOVINA, CEK, VIRMAN, KARTICA">
            dodajUslov("PROMETID", prometid);
            // Cash is stored net of change, e.g. 50.00 tendered with 5.00 change is recorded as
            // 45.00. On the non-positive path the change stays 0.
            dodajUpis("GOTOVINA", fiskGotovina-kusur);
            dodajUpis("VIRMAN", fiskVirman);
            dodajUpis("CEK", fiskCek);
            dodajUpis("KARTICA", fiskKartica);
            insertTab("nacin_placanja");
            // When called from the button, the saldo and the amount field are left as they were.
            if (!sDugmeta)
            {
                ukSaldo = 0;
                saldo = 0;
                txtSaldoIznos.setText("0.0");
            }
            //</editor-fold>

        }
        if (g_r.equalsIgnoreCase("G") && !sDugmeta)
        {
            SwingUtil.setFocusTo(txtBrojDokumenta, true);
            SwingUtil.setFocusTo(txtKasa_sat, true);
            SwingUtil.setFocusTo(txtKasa_min, true);
            SwingUtil.setFocusTo(txtRbr, true);
            SwingUtil.setFocusTo(txtBar, true);
        }
        else if (!sDugmeta) SwingUtil.setFocusTo(txtG_r, true);

    }

    @Override
    public void deletePressed(Component aControl)
    {
        citanje();
        if (!stavkaPronadjena) {return;}
        // Confirmation is asked only after citanje has found the item, and it names the item by
        // rbr.
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,"Stavka \""+rbr+"\"");
        if (!potvrda) {return;}
        super.deletePressed(aControl);
    }

}
