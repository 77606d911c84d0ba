package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;

/**
 * Grid frame for the document-total and trade-book reports. It chooses which columns of
 * pom_kartica are shown, and how wide they are, from the report name held in report.
 */
public class IzvjestajPromTotalDokument extends IzvjestajMrezaFrame{ 

    /**
     * Only KnjigaUsluga reads this flag. True sends it to the retail layout below, false to the
     * wholesale layout after it.
     */
    private boolean sklaVrstaM=false;

    /**
     * The report name must be non-null, because every branch calls report.equalsIgnoreCase on it
     * first. The report names differ between blocks, and KnjigaUsluga is split by sklaVrstaM, so
     * at most one block runs.
     */
    @Override
    protected void configureTable(){ 
        // Because && binds tighter than ||, sklaVrstaM only restricts KnjigaUsluga. The six
        // IzvTrgovackaKnjiga names match whatever the flag holds. The column-count check still
        // applies to all of them through the outer parentheses.
        if((report.equalsIgnoreCase("IzvTrgovackaKnjigaMPD") || 
                report.equalsIgnoreCase("IzvTrgovackaKnjigaMPDSmjene") ||
                report.equalsIgnoreCase("IzvTrgovackaKnjigaMPD_nova") ||
                report.equalsIgnoreCase("IzvTrgovackaKnjigaMPD_novaMedia") ||
                report.equalsIgnoreCase("IzvTrgovackaKnjigaMPDBezRab") ||
                report.equalsIgnoreCase("IzvTrgovackaKnjigaKuhinja") ||
                report.equalsIgnoreCase("KnjigaUsluga") && sklaVrstaM) && 
                pom_kartica.getColumnCount()!=0){    //MPD
          
            // The model is set before any column is sized. Replacing the model rebuilds the
            // table's columns, which would drop widths applied earlier.
            tblSpisak.setModel(pom_kartica);
            // The base height of 25 is multiplied by Procedure.fh and truncated by the int cast. A
            // factor of 1.3 gives 32.5, so rows are 32 high.
            tblSpisak.setRowHeight((int)(25*Procedure.fh));
            SwingUtil.setColumn(tblSpisak, "RBR", 30, 50, 85);
            SwingUtil.setColumn(tblSpisak, "DATUM", 30, 65, 185);
            SwingUtil.setColumn(tblSpisak, "OPIS", 30, 175, 285);
            SwingUtil.setColumn(tblSpisak, "RACUN", 50, 80, 200);
            SwingUtil.setColumn(tblSpisak, "KOMITENT", 80, 205,585);
            SwingUtil.setColumn(tblSpisak, "ZADUZENJE", 80, 105, 185);
            SwingUtil.setColumn(tblSpisak, "RAZDUZENJE", 80, 105, 185 );
            // RAZLIKA gets a visible width only for the _nova and _novaMedia variants. Every other
            // report in this block collapses it to zero.
            if(!(report.equalsIgnoreCase("IzvTrgovackaKnjigaMPD_nova") ||
                    report.equalsIgnoreCase("IzvTrgovackaKnjigaMPD_novaMedia"))){
            SwingUtil.setColumn(tblSpisak, "RAZLIKA", 0,  0,  0);
            }else{
            SwingUtil.setColumn(tblSpisak, "RAZLIKA",  80, 105, 185 );
            }
            // REGRES is sized only for the shift variant. The other reports leave that column as
            // the model and the base class set it.
            if(report.equalsIgnoreCase("IzvTrgovackaKnjigaMPDSmjene")){
               SwingUtil.setColumn(tblSpisak, "REGRES",  50,  80, 150); 
            }
            // Giving a column zero for all three widths keeps it in the model for the report's
            // data. It just takes no space on screen.
            SwingUtil.setColumn(tblSpisak, "SUM_IZNMA1", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SUM_IZNMA2", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SUM_RABAT", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "K_NAZIV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "VRPROM", 0,  0, 0);
            SwingUtil.setColumn(tblSpisak, "PRS", 0,  0, 0);
            SwingUtil.setColumn(tblSpisak, "MJESTO", 0,  0, 0);
            SwingUtil.setColumn(tblSpisak, "BROJAC", 0,  0, 0);
            SwingUtil.setColumn(tblSpisak, "DPO", 0,  0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0,  0, 0);
            SwingUtil.setColumn(tblSpisak, "SUM_IZPDV", 0,  0, 0);
            SwingUtil.setColumn(tblSpisak, "STRANA", 0,  0, 0);
            SwingUtil.setColumn(tblSpisak, "KOEF", 0,  0, 0);
            SwingUtil.setColumn(tblSpisak, "SUM_IZNRAZD", 0,  0, 0);
        }
        
        // KnjigaUsluga lands here when sklaVrstaM is false. Here the grouping is written out with
        // parentheses, unlike the retail condition above.
        if(((report.equalsIgnoreCase("IzvTrgovackaKnjigaVPD")||
                report.equalsIgnoreCase("IzvTrgovackaKnjigaVPDBezRab")||
                (report.equalsIgnoreCase("KnjigaUsluga") && !sklaVrstaM)) ) &&
                pom_kartica.getColumnCount()!=0 ){
                tblSpisak.setModel(pom_kartica);
                tblSpisak.setRowHeight((int)(25*Procedure.fh));
                SwingUtil.setColumn(tblSpisak, "RBR", 30, 50, 85);
                SwingUtil.setColumn(tblSpisak, "DATUM", 20, 65, 185);
                SwingUtil.setColumn(tblSpisak, "OPIS", 30, 105, 185);
                SwingUtil.setColumn(tblSpisak, "RACUN", 50, 80, 200);
                SwingUtil.setColumn(tblSpisak, "KOMITENT", 80, 205,585);
                SwingUtil.setColumn(tblSpisak, "ZADUZENJE", 80, 105, 185);
                SwingUtil.setColumn(tblSpisak, "RAZDUZENJE", 80, 105, 185 );
                // This wholesale layout shows RABAT. The retail layout above never sizes it.
                SwingUtil.setColumn(tblSpisak, "RABAT", 80, 105, 185 );
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "PRS", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_IZNMA1", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_IZNMA2", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_RABAT", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "DOK", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "K_NAZIV", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "MJESTO", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "BROJAC", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "DPO", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0,  0, 0);
           
        }
        // This layout hides SALDO. The Kasa and Rabat layouts below show it.
        if(report.equalsIgnoreCase("IzvTrgovackaKnjigaVP") && pom_kartica.getColumnCount()!=0){
                tblSpisak.setModel(pom_kartica);
                tblSpisak.setRowHeight((int)(25*Procedure.fh));
                SwingUtil.setColumn(tblSpisak, "RBR", 30, 50, 85);
                SwingUtil.setColumn(tblSpisak, "DATUM", 20, 65, 185);
                SwingUtil.setColumn(tblSpisak, "OPIS", 30, 195, 285);
                SwingUtil.setColumn(tblSpisak, "RACUN", 50, 80, 200);
                SwingUtil.setColumn(tblSpisak, "KOMITENT", 80, 175, 585);
                SwingUtil.setColumn(tblSpisak, "ZADUZENJE", 80, 105, 185);
                SwingUtil.setColumn(tblSpisak, "RAZDUZENJE", 80, 105, 185 );
                SwingUtil.setColumn(tblSpisak, "RABAT", 80, 105, 185 );
                SwingUtil.setColumn(tblSpisak, "DPO", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_RABAT", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "PRS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_IZNMA1", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_IZNMA2", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "K_NAZIV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SALDO", 0, 0, 0);
              
        }
        // The cash-book layout shows value without VAT, VAT, value with VAT, RAZDUZENJE and SALDO.
        // It has no KOMITENT or RACUN columns.
        if(report.equalsIgnoreCase("IzvTrgovackaKnjigaKasa") && pom_kartica.getColumnCount()!=0){
                tblSpisak.setModel(pom_kartica);
                tblSpisak.setRowHeight((int)(25*Procedure.fh));
                SwingUtil.setColumn(tblSpisak, "RBR", 30,  50, 85);
                SwingUtil.setColumn(tblSpisak, "DATUM", 30,  75, 85);
                SwingUtil.setColumn(tblSpisak, "OPIS", 80,  305,885);
                SwingUtil.setColumn(tblSpisak, "VRED_ROBEBPDV", 80, 105, 185 );
                SwingUtil.setColumn(tblSpisak, "PDV", 80, 105, 185 );
                SwingUtil.setColumn(tblSpisak, "VRED_ROBE_SA_PDV", 80, 105, 185 );
                SwingUtil.setColumn(tblSpisak, "RAZDUZENJE", 80, 105, 185 );
                SwingUtil.setColumn(tblSpisak, "SALDO", 80, 105, 185 );
                SwingUtil.setColumn(tblSpisak, "DPO", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "PRS", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_IZNMA1", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_IZNMA2", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_IZPDV", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "K_NAZIV", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "DOK", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0,  0, 0);
            
        }
        if(report.equalsIgnoreCase("IzvTrgovackaKnjigaRabat") && pom_kartica.getColumnCount()!=0){
                tblSpisak.setModel(pom_kartica);
                tblSpisak.setRowHeight((int)(25*Procedure.fh));
                SwingUtil.setColumn(tblSpisak, "RBR", 30,  50, 85);
                SwingUtil.setColumn(tblSpisak, "DOK", 30,  85, 185);
                SwingUtil.setColumn(tblSpisak, "DATUM", 30,  75,185);
                SwingUtil.setColumn(tblSpisak, "VR_DOK", 30,  115,185);
                SwingUtil.setColumn(tblSpisak, "KOMITENT", 30,  305, 885);
                SwingUtil.setColumn(tblSpisak, "PRS", 30,  55,185);
                SwingUtil.setColumn(tblSpisak, "VRED_UL", 80, 105, 185 );
                SwingUtil.setColumn(tblSpisak, "VRED_IZ", 80, 105, 185 );
                SwingUtil.setColumn(tblSpisak, "RABAT", 80, 105, 185 );
                SwingUtil.setColumn(tblSpisak, "SALDO", 80, 105, 185 );
                SwingUtil.setColumn(tblSpisak, "DPO", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_RABAT", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "K_NAZIV", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_IZNMA1", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_IZNMA2", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0,  0, 0);
            
        }
        // Three totals reports share one layout here. IzvTotalPoDanu then narrows it further
        // below.
        if((report.equalsIgnoreCase("IzvTotalPoDokumentima") ||
                report.equalsIgnoreCase("IzvTotalPoDanu") ||
                report.equalsIgnoreCase("IzvTotalPoPrs")) && pom_kartica.getColumnCount()!=0){
                tblSpisak.setModel(pom_kartica);
                tblSpisak.setRowHeight((int)(25*Procedure.fh));
                SwingUtil.setColumn(tblSpisak, "RBR", 30,  50, 85);
                SwingUtil.setColumn(tblSpisak, "DOK", 30,  85, 185);
                SwingUtil.setColumn(tblSpisak, "DATUM", 30,  75,185);
                SwingUtil.setColumn(tblSpisak, "VRSTA", 50,  60,200);
                SwingUtil.setColumn(tblSpisak, "NAZIV", 80,  505, 885);
                SwingUtil.setColumn(tblSpisak, "PRS", 20,  55,185);
                SwingUtil.setColumn(tblSpisak, "VRED_UL", 80, 125, 185 );
                SwingUtil.setColumn(tblSpisak, "VRED_IZ", 80, 125, 185 );
                SwingUtil.setColumn(tblSpisak, "DPO", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "K_NAZIV", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_IZNMA1", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_IZNMA2", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "PRS_NAZ", 0,  0, 0);
                // These calls must stay after the shared sizing above, since the later setColumn
                // for the same name is the one that holds. For the per-day totals, DOK, VRSTA,
                // NAZIV and PRS end up hidden.
                if(report.equalsIgnoreCase("IzvTotalPoDanu")){  
                  SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
                  SwingUtil.setColumn(tblSpisak, "VRSTA", 0, 0, 0);
                  SwingUtil.setColumn(tblSpisak, "NAZIV", 0, 0, 0);
                  SwingUtil.setColumn(tblSpisak, "PRS", 0, 0, 0);
                }
                // The customer code, customer name and KORISNIK columns are sized only for the
                // per-document totals, and only when Dodatak.falcon() returns true.
                if(report.equalsIgnoreCase("IzvTotalPoDokumentima") && Dodatak.falcon()){
                SwingUtil.setColumn(tblSpisak, "SIFRA_KOMT", 50, 70, 85);
                SwingUtil.setColumn(tblSpisak, "NAZIV_KOMT", 150, 200, 250);
                SwingUtil.setColumn(tblSpisak, "KORISNIK", 150, 200, 250);
                }
            
        }
        
        // KORISNIK is collapsed here. The per-document totals above give the same name a width
        // when Dodatak.falcon() is true.
        if(report.equalsIgnoreCase("IzvTotalPoDokumentimaSef") && pom_kartica.getColumnCount()!=0){
                tblSpisak.setModel(pom_kartica);
                tblSpisak.setRowHeight((int)(25*Procedure.fh));
                SwingUtil.setColumn(tblSpisak, "RBR", 30,  50, 85);
                SwingUtil.setColumn(tblSpisak, "DOK", 20,  85, 185);
                SwingUtil.setColumn(tblSpisak, "DATUM", 30,  65,185);
                SwingUtil.setColumn(tblSpisak, "DATUMR", 30,  65,185);
                SwingUtil.setColumn(tblSpisak, "VRSTA", 20,  45,185);
                SwingUtil.setColumn(tblSpisak, "RACUN", 20,  85, 185);
                SwingUtil.setColumn(tblSpisak, "VRED", 80, 105, 185 );
                SwingUtil.setColumn(tblSpisak, "KORISNIK", 0, 0, 0);
                
            
        }
        
         // The name differs from IzvTotalPoDokumentimaSef by "Totali" as well as by the suffix.
         // Case-insensitive matching therefore still keeps the two reports apart.
         if(report.equalsIgnoreCase("IzvTotaliPoDokumentimaSEF2") && pom_kartica.getColumnCount()!=0){
                tblSpisak.setModel(pom_kartica);
                tblSpisak.setRowHeight((int)(25*Procedure.fh));
                SwingUtil.setColumn(tblSpisak, "RBR", 30,  50, 85);
                SwingUtil.setColumn(tblSpisak, "SIFRAK", 20,  60, 90);
                SwingUtil.setColumn(tblSpisak, "KOMT_NAZ", 80,  200,300);
                SwingUtil.setColumn(tblSpisak, "PIB", 30,  65,105);
                SwingUtil.setColumn(tblSpisak, "DOK", 30,  50, 85);
                SwingUtil.setColumn(tblSpisak, "RACUN", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "DPO", 20,  80, 185);
                SwingUtil.setColumn(tblSpisak, "VALUTA", 20, 80, 185);
                SwingUtil.setColumn(tblSpisak, "ID_EVIDENCIJE", 20, 80, 110);
                SwingUtil.setColumn(tblSpisak, "UKUPNO", 80, 105, 130 );
                SwingUtil.setColumn(tblSpisak, "OSNOVICA20", 80, 105, 130 );
                SwingUtil.setColumn(tblSpisak, "PDV20", 60, 80, 100 );
                SwingUtil.setColumn(tblSpisak, "OSNOVICA10", 80, 105, 130 );
                SwingUtil.setColumn(tblSpisak, "PDV10", 60, 80, 100 );
                
            
        }

        if(report.equalsIgnoreCase("IzvTotalSaRazlikom") && pom_kartica.getColumnCount()!=0){
              tblSpisak.setModel(pom_kartica);
              tblSpisak.setRowHeight((int)(25*Procedure.fh));
              SwingUtil.setColumn(tblSpisak, "RBR", 30,  50, 85);
              SwingUtil.setColumn(tblSpisak, "DOK", 20,  85, 185);
              SwingUtil.setColumn(tblSpisak, "DATUM", 30,  65, 185);
              SwingUtil.setColumn(tblSpisak, "VRPROM", 20,  45, 185);
              SwingUtil.setColumn(tblSpisak, "PRS", 20,  40,185);
              SwingUtil.setColumn(tblSpisak, "NAB_VRED", 80, 105, 185);
              SwingUtil.setColumn(tblSpisak, "RAZ_U_CENI", 80, 105, 185 );
              SwingUtil.setColumn(tblSpisak, "IZPDV", 80, 105, 185 );
              SwingUtil.setColumn(tblSpisak, "RABAT", 50,  105, 200);
              SwingUtil.setColumn(tblSpisak, "PROD_VRED", 80, 105,185);
              SwingUtil.setColumn(tblSpisak, "PROD_VR_RAB", 50,  105,200);
              SwingUtil.setColumn(tblSpisak, "DPO", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "K_NAZIV", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "SUM_IZNMA1", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "SUM_IZNMA2", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "SUM_RABAT", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "SUM_IZNRAZ", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "SUM_IZPDV", 0, 0, 0);
            
        }
        
        // Kir1 and Kpr1 share most of their sizing. Kir1 adds IZ_IZVOZ and hides KIF.
        if(report.equalsIgnoreCase("Kir1") && pom_kartica.getColumnCount()!=0){
              tblSpisak.setModel(pom_kartica);
              tblSpisak.setRowHeight((int)(25*Procedure.fh));
              SwingUtil.setColumn(tblSpisak, "RBR", 30,  50, 85);
              SwingUtil.setColumn(tblSpisak, "DOK", 30,  50, 85);
              SwingUtil.setColumn(tblSpisak, "RACUN", 0,  0, 0);
              SwingUtil.setColumn(tblSpisak, "DPO", 20, 80, 185);
              SwingUtil.setColumn(tblSpisak, "VRPROM", 20,  50,80);
              SwingUtil.setColumn(tblSpisak, "KOMT_NAZ", 80,  200,300);
              SwingUtil.setColumn(tblSpisak, "PRS", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "MESTO", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "SKLA_NAZIV", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "VRSTA_NAZIV", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "IZPDV", "UKUPNO_SA_PDV", 80, 90, 150);
              SwingUtil.setColumn(tblSpisak, "OSNOVICA", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "OSNOVICA8", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "SIFRAK", 0,  0, 0);
              SwingUtil.setColumn(tblSpisak, "IDENTBROJ", 0,  0, 0);
              SwingUtil.setColumn(tblSpisak, "DPOR", 0,  0, 0);
              SwingUtil.setColumn(tblSpisak, "PDV", 80,  90,150);
              SwingUtil.setColumn(tblSpisak, "PDV8", 80,  90,150);
              SwingUtil.setColumn(tblSpisak, "KIF", 0,  0, 0);
              SwingUtil.setColumn(tblSpisak, "IZ_IZVOZ", 80,  90,150);
        }
        
        // Kpr1 adds the INO base columns, hidden, and shows PDVINO next to PDV and PDV8.
        if(report.equalsIgnoreCase("Kpr1") && pom_kartica.getColumnCount()!=0){
              tblSpisak.setModel(pom_kartica);
              tblSpisak.setRowHeight((int)(25*Procedure.fh));
              SwingUtil.setColumn(tblSpisak, "RBR", 30,  50, 85);
              SwingUtil.setColumn(tblSpisak, "DOK", 30,  50, 85);
              SwingUtil.setColumn(tblSpisak, "RACUN", 0,  0, 0);
              SwingUtil.setColumn(tblSpisak, "DPO", 20, 80, 185);
              SwingUtil.setColumn(tblSpisak, "VRPROM", 20,  50,80);
              SwingUtil.setColumn(tblSpisak, "KOMT_NAZ", 80,  200,300);
              SwingUtil.setColumn(tblSpisak, "PRS", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "MESTO", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "SKLA_NAZIV", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "VRSTA_NAZIV", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "IZPDV", "UKUPNO_SA_PDV", 80, 90, 150);
              SwingUtil.setColumn(tblSpisak, "OSNOVICA", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "OSNOVICA8", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "OSNOVICAINO", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "OSNOVICA8INO", 0, 0, 0);
              SwingUtil.setColumn(tblSpisak, "SIFRAK", 0,  0, 0);
              SwingUtil.setColumn(tblSpisak, "IDENTBROJ", 0,  0, 0);
              SwingUtil.setColumn(tblSpisak, "DPOR", 0,  0, 0);
              SwingUtil.setColumn(tblSpisak, "PDV", 80,  90,150);
              SwingUtil.setColumn(tblSpisak, "PDV8", 80,  90,150);
              SwingUtil.setColumn(tblSpisak, "PDVINO", 80,  90,150);

        }
        
        if((report.equalsIgnoreCase("IzvTrgovackaKnjigaSrb") || 
                report.equalsIgnoreCase("IzvTrgovackaKnjigaSrbAnal")
                || report.equalsIgnoreCase("IzvTrgovackaKnjigaSrbKep")) && 
                pom_kartica.getColumnCount()!=0 ){
                tblSpisak.setModel(pom_kartica);
                tblSpisak.setRowHeight((int)(25*Procedure.fh));
                SwingUtil.setColumn(tblSpisak, "RBR",30, 50, 85);
                SwingUtil.setColumn(tblSpisak, "DATUM",30, 65, 185);
                SwingUtil.setColumn(tblSpisak, "OPIS",20, 365, 485);
                SwingUtil.setColumn(tblSpisak, "ZADUZENJE",80, 105, 185);
                SwingUtil.setColumn(tblSpisak, "RAZDUZENJE", 80, 105, 185 );
                // The Kep variant collapses both payment columns, DAT_UPLATE and UPLATA. The other
                // two Srb reports show them.
                if(report.equalsIgnoreCase("IzvTrgovackaKnjigaSrbKep"))
                SwingUtil.setColumn(tblSpisak, "DAT_UPLATE", 0, 0, 0 );
                else
                SwingUtil.setColumn(tblSpisak, "DAT_UPLATE",30, 65, 185 );
                if(report.equalsIgnoreCase("IzvTrgovackaKnjigaSrbKep"))
                SwingUtil.setColumn(tblSpisak, "UPLATA", 0,  0, 0);      
                else
                SwingUtil.setColumn(tblSpisak, "UPLATA", 80,  105, 185);              
                SwingUtil.setColumn(tblSpisak, "DOK", 0,  0, 0);                  
                SwingUtil.setColumn(tblSpisak, "DPO", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "PRS", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "RACUN", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "DPOR", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "K_NAZIV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "MJESTO", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "MESEC", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "MESEC_NAZIV", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "ADRESA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_IZNMA1", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "SUM_IZNMA2", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0, 0,0 );
                SwingUtil.setColumn(tblSpisak, "POTRAZ", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "BROJAC", 0,  0, 0);
                SwingUtil.setColumn(tblSpisak, "VRPROM", 0,  0, 0);               
         }
        // This always runs last, whether or not any block above matched, so anything it applies
        // comes after the widths set here.
        super.configureTable();
    } 

}
